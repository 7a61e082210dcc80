/*
 * Tells the JSP container about the two nested scripting variables NewsTag sets. The News row bean
 * is named by the rowbeanname attribute or "rowBean", matching NewsTag.getRowbeanname, and
 * listaAllegatiNews is a Vectumerator.
 */
package com.ralvitra.news.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class NewsTagExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData tagdata) {
		String rowBeanName = tagdata.getAttributeString("rowbeanname") != null ? tagdata.getAttributeString("rowbeanname") : "rowBean";
		String rowBeanClass = "com.ralvitra.news.News";
		return new VariableInfo[] { new VariableInfo(rowBeanName, rowBeanClass, true, VariableInfo.NESTED),
		    new VariableInfo("listaAllegatiNews", "com.ralvitra.util.Vectumerator", true, VariableInfo.NESTED) };
	}
}
