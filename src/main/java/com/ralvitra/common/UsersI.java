package com.ralvitra.common;

/**
 * The logged-in user as the servlets see it.
 */
public interface UsersI {

	/** 1 when the user may see and edit the documents reserved to supervisors. */
	long getFlgSuper();
}
