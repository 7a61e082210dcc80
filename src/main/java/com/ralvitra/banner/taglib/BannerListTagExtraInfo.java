/*
 * Tells the JSP translator which variables the list tag declares. These are a Banner named by the
 * rowbeanname attribute, defaulting to "rowBean" as BannerListTag does, and a Long "idx". Both are
 * NESTED, so they are visible only inside the tag body.
 */
package com.ralvitra.banner.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;



public class BannerListTagExtraInfo extends TagExtraInfo {


	public  VariableInfo[] getVariableInfo(TagData tagdata) {
		 String rowBeanName= tagdata.getAttributeString("rowbeanname") != null ? 
				             tagdata.getAttributeString("rowbeanname") : "rowBean" ; 
		 String rowBeanClass ="com.ralvitra.banner.Banner";
		 return new VariableInfo[] {
				 new VariableInfo(rowBeanName, 
						 rowBeanClass,
						 true, 
						 VariableInfo.NESTED),
						 new VariableInfo("idx", 
								 "java.lang.Long", 
								 true,
								 VariableInfo.NESTED) }; 
	}
}
