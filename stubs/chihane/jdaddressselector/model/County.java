// Stand-in for the JD address selector model (chihane.jdaddressselector.model.County), which Maven does not serve.
package chihane.jdaddressselector.model;

public class County {

    public String name;
}
