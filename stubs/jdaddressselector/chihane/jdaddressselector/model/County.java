// Stand-in for jdaddressselector's County (not served by the registry).
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public String name;
}
