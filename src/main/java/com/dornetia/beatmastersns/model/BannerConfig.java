/*
 * Presets a ResourceConfig for banner images: internal storage, the non-temporary folder, kind 1,
 * and fetched through URL_AD_IMAGE.
 */
package com.dornetia.beatmastersns.model;

public class BannerConfig extends ResourceConfig {
    public int bannerId;
    public String bannerPath="";
    public BannerConfig(){
        super();   
        this.location = 1;
        this.temporary = false;
        this.kind = 1;
        this.urlType = ServerUrl.URL_AD_IMAGE;
    }
}
