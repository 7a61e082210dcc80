/*
 * Publishes a review summary from the default Attivita as request attributes, so the tag body and
 * anything later in the same request can read them. doStartTag picks the GoogleReviews variant
 * with the userreview attribute, formats rating and total with the inherited number formats, and
 * doAfterBody stops after one pass.
 */
package com.ralvitra.cc.taglib;

import com.ralvitra.cc.Attivita;
import com.ralvitra.cc.GoogleReviews;
import com.ralvitra.taglib.AbstractDbTag;

import javax.servlet.jsp.JspException;

public class GoogleReviewTag extends AbstractDbTag {
	
	private static final long serialVersionUID = 5692636146746905942L;
	
	/**
	 * Defaults to false, so getReview(false) is used unless the page sets userreview.
	 */
	private boolean userreview = false;
	
	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}
	
	public int doStartTag() {
		Attivita att = Attivita.getDefaultInstance(getApFull());
		GoogleReviews gr = att.getReview(isUserreview());
		// The rating is stored as a formatted String, not a number, so the page cannot do
		// arithmetic on it.
		getReq().setAttribute("_rating", getNf1().format(gr.getRating()));
		getReq().setAttribute("_reviews", gr.getReviews());
		getReq().setAttribute("_userRatingsTotal", getNf0().format(gr.getUserRatingsTotal()));
		getReq().setAttribute("_starsFAS", gr.getFontAwesomeSvgRatingStars());
		return EVAL_BODY_BUFFERED;
	}

	public boolean isUserreview() {
		return userreview;
	}

	public void setUserreview(boolean userreview) {
		this.userreview = userreview;
	}
}
