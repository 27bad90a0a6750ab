/*
 * Carries one parsed ad as a plain serializable bean. BeadResponseParser creates it and fills only
 * the fields whose keys appear in the server JSON. The getters hand back exactly what was set,
 * with no conversion or checks. Nearly every value stays the raw string from the response, so
 * colors, flags, sizes and the refresh rate must be parsed by whoever reads them. A field that was
 * never set reads as null, or as 0 for the int ad id.
 */
package jp.telteza.sdk;

import android.util.Log;

import java.io.Serializable;

public class BeadData implements Serializable{

	/**
	 * Java serialization compares this id when it reads an instance back; keeping it fixed lets
	 * streams written before a compatible field change still load, while changing it makes them
	 * fail.
	 */
	private static final long serialVersionUID = 3367972102766372801L;
    private String href;
    private String src;
    /**
     * Stays 0 when the response has no "aid" key, because the parser calls setAid only when that
     * key exists.
     */
    private int aid;
    private String actionType;
    private String alt;
    private String icon_title;
    private String icon_text;
    private String icon_Href;
    private String icon_src;
    private String icon_type;
    private String btnText;
    /**
     * For banner ads this comes from the second "&" part of the decoded alt, or else it gets the
     * default "0"; bdrColor and bdrEnable follow the same pattern with defaults "6" and "1".
     */
    private String frmColor;
    private String btnColor;
    private String frmSizeLanscape;
    private String frmSizePortrait;
    private String paddingX;
    private String paddingY;
    private String parallaxEnable;
    private String bdrColor;
    private String bdrEnable;
    private String transitionAnimation;
    private String position;
    private String isOverlay;
    private String bannerWidth;
    private String bannerHeight;
    /**
     * Holds the response's "rotation" value as text, and is filled only for responses that carry
     * "position".
     */
    private String refresh_rate;
    private String impid;
		
// // Banner Setter Getter
	public String getHref() {
		return href;
	}
	
	public void setHref(String href) {
		this.href = href;
	}
	
	public String getSrc() {
		return src;
	}
	
	public void setSrc(String src) {
		this.src = src;
	}
	
	public int getAid() {
		return aid;
	}
	
	public void setAid(int aid) {
		this.aid = aid;
	}
	
	public String getActionType() {
		return actionType;
	}
	
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	public String getAlt() {
		return alt;
	}
	
	public void setAlt(String alt) {
		this.alt = alt;
		// The value is also passed to the info log as the message, so a caller should hand in a
		// non-null string; the parser always passes the URL-decoded alt text.
		Log.i("BEAD alt", alt);
	}
// // BannerICON

	public void setIcon_Text(String icon_text) {
		this.icon_text = icon_text;
	}
	public String getIcon_Text() {
		return this.icon_text;
	}
	public void setIcon_title(String icon_title) {
		this.icon_title = icon_title;
	}
	public String getIcon_title() {
		return this.icon_title;
	}
	public void setIcon_Href(String icon_Href) {
		this.icon_Href = icon_Href;
	}
	public String getIcon_Href(){
		return this.icon_Href;
	}
	public void setIcon_src(String icon_src) {
		this.icon_src = icon_src;
	}
	public String getIcon_src(){
		return this.icon_src;
	}
	public void setIcon_type(String icon_type) {
		this.icon_type = icon_type;
	}
	public String getIcon_type(){
		return this.icon_type;
	}
	
// // Banner display settings Setter Getter
	
	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	public String getBtnText() {
		return this.btnText;
	}
	
	public void setFrmColor(String frmColor) {
		this.frmColor = frmColor;
	}
	public String getFrmColor() {
		return this.frmColor;
	}
	
	
	public void setBdrColor(String bdrColor) {
		this.bdrColor = bdrColor;
	}
	public String getBdrColor() {
		return this.bdrColor;
	}
	
	public void setBdrEnable(String bdrEnable) {
		this.bdrEnable = bdrEnable;
	}
	public String getBdrEnable() {
		return this.bdrEnable;
	}
	
	public void setTransitionAnimation(String transitionAnimation) {
		this.transitionAnimation = transitionAnimation;
	}
	public String getTransitionAnimation() {
		return this.transitionAnimation;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return this.position;
	}

	
	public void setBannerWidth(String bannerWidth) {
		this.bannerWidth = bannerWidth;
	}
	public String getBannerWidth() {
		return this.bannerWidth;
	}
	public void setBannerHeight(String bannerHeight) {
		this.bannerHeight = bannerHeight;
	}
	public String getBannerHeight() {
		return this.bannerHeight;
	}
	public void setIsOverlay(String isOverlay) {
		this.isOverlay= isOverlay;
	}
	public String getIsOverlay() {
		return this.isOverlay;
	}
	
	public void setRefresh_rate(String refresh_rate) {
		this.refresh_rate = refresh_rate;
	}
	public String getRefresh_rate() {
		return refresh_rate;
	}

// // IMPID Setter Getter

	public void setIMPID(String impid){
		this.impid = impid;
	}	
	public String getIMPID(){
		return this.impid;
	}
	

}
