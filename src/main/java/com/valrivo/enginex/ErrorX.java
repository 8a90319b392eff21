package com.valrivo.enginex;

/**
 * One error record that EngineX.addError fills and the engine tool sends.
 */
public class ErrorX {
	public String classX;
	public String methodX;
	public String packageNameX;
	public String versionX;
	public String commentX;
	public String deviceInfoX;
	public String errorX;
	public boolean close;
}
