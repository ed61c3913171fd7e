/*
 * Holds one public, mutable Boolean switch per named service, read and written directly as fields
 * rather than through accessors.
 */
package com.taltalia.myeditor.common;

public class EnableConfig {
	public Boolean enableKakaAnalysis=true;
	public Boolean enableAli=true;	
	public Boolean enableFirebase=true;
	public Boolean enableUmeng=true;
	public Boolean enableGA=true;
	public Boolean enableFlurry=true;
	public Boolean enableFaceBook=true;
	public Boolean enableByteDance=true;
    public Boolean enableHuaWei=true;

    /**
     * Keeps every flag at its field initializer, so all nine start as true.
     */
    public EnableConfig(){

    }
	/**
	 * Overwrites all nine flags with one value; for example, false switches every service off.
	 */
	public EnableConfig(boolean enabled){
		this.enableKakaAnalysis=enabled;
		this.enableAli=enabled;
		this.enableFirebase=enabled;
		this.enableUmeng=enabled;
		this.enableGA=enabled;
		this.enableFlurry=enabled;
		this.enableFaceBook=enabled;
		this.enableByteDance=enabled;
		this.enableHuaWei=enabled;


	}
}
