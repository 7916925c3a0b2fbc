// Stand-in for the JD address selector model (chihane.jdaddressselector.model.Province), which Maven does not serve.
package chihane.jdaddressselector.model;

public class Province {

    public String name;
}
