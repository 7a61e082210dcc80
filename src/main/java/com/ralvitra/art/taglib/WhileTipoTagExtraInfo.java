/*
 * Declares to the JSP compiler a new Tipo variable visible only inside the tag body, named by the
 * rowbeanname attribute or "rowBean" when it is absent.
 */
package com.ralvitra.art.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class WhileTipoTagExtraInfo extends TagExtraInfo
{
	public VariableInfo[] getVariableInfo(TagData data) 	
	{
		String s;
		s = (data.getAttributeString("rowbeanname")==null) ? "rowBean" : data.getAttributeString("rowbeanname");
		return new VariableInfo[] { new VariableInfo( s, "com.ralvitra.art.Tipo",  true, VariableInfo.NESTED)} ;
	}
}
