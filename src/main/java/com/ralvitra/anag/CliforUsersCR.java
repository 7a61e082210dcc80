package com.ralvitra.anag;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

@SuppressWarnings("serial")
public class CliforUsersCR extends CRAdapter {

  private long id_cliforUsers;
  private long id_cliFor;
  private long id_users;
  private Clifor cliFor;
  private Users users;

  /**
  * Constructor with Application Parameter
  * @param newApplParmFull
  */
  public CliforUsersCR(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforUsersCR() {
  }

  /***Getter and Setter***/
  /**
   * Set the id_cliforUsers
   */
  public void setId_cliforUsers(long newId_cliforUsers) {
    id_cliforUsers = newId_cliforUsers;
  }

  /**
   * Set the id_cliFor
   */
  public void setId_cliFor(long newId_cliFor) {
    id_cliFor = newId_cliFor;
    this.setCliFor(null);//Nullify the object because the corrispondent id is changed
  }

  /**
   * Set the id_users
   */
  @Override
  public void setId_users(long newId_users) {
    id_users = newId_users;
    this.setUsers(null);//Nullify the object because the corrispondent id is changed
  }


  /**
   * Return the id_cliforUsers
   */
  public long getId_cliforUsers() {
    return id_cliforUsers;
  }

  /**
   * Return the id_cliFor
   */
  public long getId_cliFor() {
    return id_cliFor;
  }

  /**
   * Return the id_users
   */
  @Override
  public long getId_users() {
    return id_users;
  }

  /**
  * Set the CliFor object for the Foreign Key id_cliFor
  */
  public void setCliFor(Clifor newCliFor) {
    cliFor = newCliFor;
  }

  /**
  * Return the CliFor object for the Foreign Key id_cliFor
  */
  public Clifor getCliFor() {
    cliFor = getSecondaryObject(cliFor,Clifor.class,getId_cliFor());
    return cliFor;
  }

  /**
  * Set the Users object for the Foreign Key id_users
  */
  public void setUsers(Users newUsers) {
    users = newUsers;
  }

  /**
  * Return the Users object for the Foreign Key id_users
  */
  public Users getUsers() {
    // The cache is handed over with the id. It is null right after setId_users.
    users = getSecondaryObject(users,Users.class,getId_users());
    return users;
  }
}
