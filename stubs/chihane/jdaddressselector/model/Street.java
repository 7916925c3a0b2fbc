// Stand-in for the JD address selector model (chihane.jdaddressselector.model.Street), which Maven does not serve.
package chihane.jdaddressselector.model;

public class Street {

    public String name;
}
