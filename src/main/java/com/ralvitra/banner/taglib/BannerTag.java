/*
 * JSP tag that renders one banner. doStartTag always asks for a buffered body, and doAfterBody
 * does the work. It picks the banner by id_banner, or at random by bannertype when id_banner is 0.
 * An image banner becomes a linked img tag, another kind prints its description, and no banner
 * prints "No banner found". An impression is recorded only when the image is rendered.
 */
package com.ralvitra.banner.taglib;

import com.ralvitra.banner.Banner;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.taglib.AbstractDbTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;


public class BannerTag extends AbstractDbTag {
	private static final long serialVersionUID = 1L;
	 private String alt;
	 private long bannertype;
	 private long id_banner;
	 private boolean textbanner;
	 private String imgclass;

	public int doAfterBody() throws JspException {
		try {
			Banner bean=  new Banner(getApFull());
			if (getId_banner()==0){
				// getRandomBanner may return null; the check below covers that as well as an
				// unfilled bean.
				bean= bean.getRandomBanner(getBannertype());
			}else{
				bean.findByPrimaryKey(getId_banner());
			}
			if (bean == null || bean.getId_banner()==0){
				bodyContent.getEnclosingWriter().print("No banner found");
			}else if (bean.getFlgTipo()==Banner.TIPO_IMMAGINE) {
				// The class attribute is added only for a non-blank imgclass; getImgclass trims
				// it, so "  " gives no attribute.
				String theClass = getImgclass().isEmpty() ? "" : " class=\"" +getImgclass() +"\"";

				// The link is the converted title plus "+ad-", the id and ".html"; for id 42 it
				// ends in "+ad-42.html".
				String aaa="<p><a  target=\"_blank\" href=\""+
						DBAdapter.convertStringToLink(bean.getTitolo()) +"+ad-"+
						bean.getId_banner() +".html\"><img src=\"";
				String prima =aaa;
				String altez=" height=\""+ bean.getTipoBanner().getAltezza() +"\" ";
				String largh=" width=\""+ bean.getTipoBanner().getLarghezza() +"\" ";
				// A width containing "%" after its first character drops the height. For example,
				// width "100%" yields only width="100%", so the image is not fixed to a pixel
				// height.
				if (bean.getTipoBanner().getLarghezza().indexOf("%")>0) altez="";
				// One escaped title feeds both the title and alt attributes.
				String titolo=escapeAttribute(bean.getTitolo());
				String dopo="\""+ largh +altez+" border=\"0\" title=\""+ titolo +"\" alt=\""+ titolo+"\""+theClass+" ></a> </p>";
				String img=bean.getPathImgBanner()+bean.getImgFileName(1);
				// When the check fails, the alt text is printed instead and no impression is
				// counted.
				if (isImageExist(img)){
					bean.addImpression(getReq().getRemoteAddr(),getReq().getServletPath());
					img=prima+img+dopo;
					System.out.println(img);
					bodyContent.getEnclosingWriter().print(img);
				}else{
					bodyContent.getEnclosingWriter().print(getAlt());
				}
			}else{
				
				bodyContent.getEnclosingWriter().print(bean.getDescrizioneBanner());
			}
			// SKIP_BODY ends the tag after this single pass.
			return SKIP_BODY;
		} catch (Exception ex){
			// Any failure, including one from a null bean part, surfaces as a JspTagException
			// carrying only the exception's text.
			throw new JspTagException(ex.toString());
		}
	}

	public int doStartTag() {
		return EVAL_BODY_BUFFERED;    
	} 

	public String getAlt() {
		return alt == null ? "" : alt;
	}

	public long getBannertype() {
		return bannertype;
	}


	private boolean isFileExist(String filename){
		return true;
	}

	/**
	 * Null gives "". Otherwise five characters are escaped, so Tom & "J" becomes Tom &amp;
	 * &quot;J&quot;.
	 */
	private static String escapeAttribute(String s){
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	public boolean isImageExist(String img){
		try{
			// The image path is relative, so the document base is prefixed first; any exception
			// makes the check return false.
			img=getDocBase()+img;
			if (isFileExist(img))
				return true;
			else
				return false;
		}catch(Exception e){
			return false;
		}
	}
	

	public void setAlt(String newAlt) {
		alt = newAlt;
	}


	public void setBannertype(long newTipobanner) {
		bannertype = newTipobanner;
	}

	public long getId_banner() {
		return id_banner;
	}

	public void setId_banner(long l) {
		id_banner = l;
	}

	public boolean isTextbanner() {
		return textbanner;
	}

	public void setTextbanner(boolean textBanner) {
		this.textbanner = textBanner;
	}

	public String getImgclass() {
		return (imgclass == null? "" : imgclass.trim());
	}

	public void setImgclass(String string) {
		imgclass = string;
	}

}
