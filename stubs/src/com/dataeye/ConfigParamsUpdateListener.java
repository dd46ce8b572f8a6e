// Replacement for DataEye's custom-parameter listener type.
package com.dataeye;

public interface ConfigParamsUpdateListener {
	void callback();
}
