/*
 * Holder for a review set: a list of GoogleReview, the total number of user ratings, an average
 * rating, a status flag and a message. It can also render the average as five Font Awesome star
 * icons.
 */
package com.ralvitra.cc;

import com.ralvitra.util.Vectumerator;

public class GoogleReviews {
    private Vectumerator<GoogleReview> reviews;
    private long userRatingsTotal;
    private double rating;
    private String msg;
    private boolean status;
    
    public GoogleReviews() {
    	
    }

	public Vectumerator<GoogleReview> getReviews() {
		// The list is created on first access, so callers always get a non-null list, even for a
		// new instance.
		if(reviews == null)
			reviews = new Vectumerator<GoogleReview>();
		return reviews;
	}

	public void setReviews(Vectumerator<GoogleReview> reviews) {
		this.reviews = reviews;
	}

	public long getUserRatingsTotal() {
		return userRatingsTotal;
	}

	/*
	 <i class="fas fa-star"></i>
	 <i class="far fa-star"></i>
	 <i class="fas fa-star-half-alt"></i>
	 */
	public String getFontAwesomeSvgRatingStars() 
	{
        final String STAR_PIENA = "<i class=\"fas fa-star\"></i>";
        final String STAR_VUOTA = "<i class=\"far fa-star\"></i>";
        final String STAR_META = "<i class=\"fas fa-star-half-alt\"></i>";
		StringBuilder sb = new StringBuilder();
		// Each of the five stars is empty when rating ≤ i+0.25, half when ≤ i+0.75, and full
		// otherwise. For 3.6 this gives full, full, full, half (3.6 ≤ 3.75), empty (3.6 ≤ 4.25). A
		// rating of 0 gives five empty stars.
		double l_rating = getRating();
		for(int i = 0; i<=4; i++)
		{
			if(l_rating <= (i+0.25))
				sb.append(STAR_VUOTA);
			else if(l_rating <= (i+0.75))
				sb.append(STAR_META);
			else
				sb.append(STAR_PIENA);
		}
		return sb.toString();
	}
	
	public void setUserRatingsTotal(long userRatingsTotal) {
		this.userRatingsTotal = userRatingsTotal;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getMsg() {
		// Returns "" for null and trims other values.
		return msg == null ? "" : msg.trim();
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
	
}
