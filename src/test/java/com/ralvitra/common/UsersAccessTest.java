/*
 * Checks how Users.getGrantType combines grants for one resource. Setup saves a user with profile
 * 2 and an access group, then inserts an ACCESS row that ties the resource TEST_ACCESS_COMMON to
 * the group. Cleanup deletes that ACCESS row before the group and the user. The tests grant the
 * resource to the user directly and through the group, then read the result with and without a
 * group grant and for the administrator profile.
 */
package com.ralvitra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import java.sql.PreparedStatement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UsersAccessTest {

	private static final String TABLE = "TEST_ACCESS_COMMON";

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));
	private Users user;
	private AccessGroup group;

	@Before
	public void setUp() throws Exception {
		user = new Users(ap);
		user.setLogin("test_access_common");
		user.setId_userProfile(2);
		assertTrue(user.save().getStatus());
		group = new AccessGroup(ap);
		group.setDescrizione("TEST");
		assertTrue(group.save().getStatus());
		// The resource id is the string TABLE, and the row ties it to the group, so a grant given
		// through the group covers it.
		PreparedStatement ps = ap.getConnection()
				.prepareStatement("insert into ACCESS (id_access, descrizione, id_accessGroup) values (?, 'TEST', ?)");
		ps.setString(1, TABLE);
		ps.setLong(2, group.getId_accessGroup());
		ps.executeUpdate();
	}

	@After
	public void cleanUp() throws Exception {
		ap.getConnection().createStatement().executeUpdate("delete from ACCESS where id_access='" + TABLE + "'");
		group.delete();
		user.delete();
	}

	// The grant is the highest of the user's own and of its groups'; taking the group away
	// leaves the user's own.
	@Test
	public void grantIsTheHighestOfOwnAndGroup() {
		UserAccess own = new UserAccess(ap);
		own.setId_access(TABLE);
		own.setGrantType(1);
		assertTrue(user.addAccess(own).getStatus());
		UserAccessGroup byGroup = new UserAccessGroup(ap);
		byGroup.setId_accessGroup(group.getId_accessGroup());
		byGroup.setGrantType(2);
		assertTrue(user.addAccessGroup(byGroup).getStatus());
		// The user's own grant is 1 and the group grant is 2, so the higher value, 2, is returned.
		assertEquals(2L, user.getGrantType(TABLE, false));

		assertTrue(user.delAccessGroup(byGroup).getStatus());
		assertEquals(1L, user.getGrantType(TABLE, false));
	}

	// A resource no grant mentions is open or closed as asked; the administrator has every grant.
	@Test
	public void undefinedResourceAndAdministrator() {
		// With no grant for the resource, the second argument decides the result: false gives 0
		// and true gives 3.
		assertEquals(0L, user.getGrantType(TABLE, false));
		assertEquals(3L, user.getGrantType(TABLE, true));
		// The profile is changed only on the bean, not saved, and getGrantType already returns 3
		// for it.
		user.setId_userProfile(UserProfile.ID_ADMIN);
		assertEquals(3L, user.getGrantType(TABLE, false));
	}
}
