// Stand-in for the mPaaS component service interface (com.mpaas.core.spi.MpaasComponentSpi); the mPaaS framework is not served by Maven.
package com.mpaas.core.spi;

public interface MpaasComponentSpi {
}
