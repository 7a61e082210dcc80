/*
 * Tells the JSP translator that a NESTED Banner variable is visible inside the banner tag body. It
 * takes its name from the rowbeanname attribute, or "banner" when that attribute is absent.
 */
package com.ralvitra.banner.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;



public class BannerTagExtraInfo extends TagExtraInfo {


	public  VariableInfo[] getVariableInfo(TagData tagdata) {
		 String rowBeanName= tagdata.getAttributeString("rowbeanname") != null ? 
				             tagdata.getAttributeString("rowbeanname") : "banner" ; 
		 String rowBeanClass ="com.ralvitra.banner.Banner";
		 return new VariableInfo[] {
				 new VariableInfo(rowBeanName, 
						 rowBeanClass,
						 true, 
						 VariableInfo.NESTED)}; 
	}
}
