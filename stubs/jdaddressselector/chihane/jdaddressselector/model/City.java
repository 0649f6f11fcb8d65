// Stand-in for jdaddressselector's City (not served by the registry).
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public String name;
}
