// Stand-in for the JD address selector model (chihane.jdaddressselector.model.City), which Maven does not serve.
package chihane.jdaddressselector.model;

public class City {

    public String name;
}
