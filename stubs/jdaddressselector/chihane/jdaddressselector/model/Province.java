// Stand-in for jdaddressselector's Province (not served by the registry).
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;
}
