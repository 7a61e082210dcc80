/*
 * Declares the NESTED scripting variables visible inside the MarcaTag body: the row bean as
 * com.ralvitra.art.Marca, the number formats nfV and nf0V, and the String idx.
 */
package com.ralvitra.cc.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class MarcaTagExtraInfo extends TagExtraInfo {

	public VariableInfo[] getVariableInfo(TagData tagdata) {
		
		// Defaults to rowBean when rowbeanname is absent, the same rule MarcaTag applies at
		// runtime, so both sides agree on the variable name.
		String rowBeanName = tagdata.getAttributeString("rowbeanname") != null ?
				             tagdata.getAttributeString("rowbeanname") : "rowBean"; 
		
		String rowBeanClass = "com.ralvitra.art.Marca";

		return new VariableInfo[] {
				new VariableInfo(rowBeanName, rowBeanClass, true, VariableInfo.NESTED)
				, new VariableInfo("nfV", "java.text.NumberFormat", true, VariableInfo.NESTED)
				, new VariableInfo("nf0V", "java.text.NumberFormat", true, VariableInfo.NESTED)
				, new VariableInfo("idx", "java.lang.String", true, VariableInfo.NESTED)};
	}
}
