/*
 * Plain holder for a version string and two asset paths, all public.
 */
package com.sylazo.fios.ane.models;

public class Model {
	public String version;
	public String fullAssetsPath;
	public String updateAssetsPath;
	
	public Model () {}
}
