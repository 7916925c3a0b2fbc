// Stand-in for the JD address selector callback (chihane.jdaddressselector.OnAddressSelectedListener), which Maven does not serve.
package chihane.jdaddressselector;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public interface OnAddressSelectedListener {

    /** Any level below the last one picked is null. */
    void onAddressSelected(Province province, City city, County county, Street street);
}
