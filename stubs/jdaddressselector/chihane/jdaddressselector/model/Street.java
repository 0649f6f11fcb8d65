// Stand-in for jdaddressselector's Street (not served by the registry).
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public String name;
}
