package com.ralvitra.anag;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class CliforUsers extends _AnagAdapter implements Serializable {

  private long id_cliforUsers;
  private long id_cliFor;
  private long id_users;
  private Clifor cliFor;
  private Users users;

  /**
  * Constructor with Application Parameter
  * @param newApplParmFull
  */
  public CliforUsers(ApplParmFull newApplParmFull) {
    super(newApplParmFull);
  }

  /**
   * Empty Constructor
   */
  public CliforUsers() {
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
    // Clearing the cached Clifor keeps getCliFor from handing over the object of the old id.
    this.setCliFor(null);//Nullify the object because the corrispondent id is changed
  }

  /**
   * Set the id_users
   */
  public void setId_users(long newId_users) {
    id_users = newId_users;
    // Clearing the cached Users has the same purpose for id_users.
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
    users = getSecondaryObject(users,Users.class,getId_users());
    return users;
  }


  /***No records of secondary tables to delete.
   * @see DBAdapter#deleteCascade
   */
  @Override
  protected void deleteCascade() {
  }

  /**_________________________________________________________
  * Finds the CliforUsers with a Compound Request
  * @param CR the search criteria
  * @param pageNumber the number of the page required
  * @param pageRows the number of the rows contained in a page
  * @return <code>Vectumerator</code> the page of results
  */
  public Vectumerator findByCR(CliforUsersCR CR, int pageNumber, int pageRows){
  
    String s_Sql_Find="select DISTINCT A.* from CLIFOR_USERS AS A";
    String s_Sql_Order="";

    WcString wc=new WcString();
    List<String> params=new ArrayList<String>();

    //Search By SearchField
    if(!CR.getSearchTxt().trim().isEmpty()){
      StringTokenizer st=new StringTokenizer(CR.getSearchTxt().trim()," ");
      StringBuffer txt=new StringBuffer("(");
      while(st.hasMoreTokens()){
        String token=st.nextToken();
        txt.append("(A.Cognome like ? or A.Nome like ?)");
        params.add("%"+token+"%");
        params.add("%"+token+"%");
        if(st.hasMoreTokens())txt.append(" and ");
      }
      txt.append(")");
      wc.addWc(txt.toString());
    }
    
    try{
      PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find+wc.toString()+s_Sql_Order);
      // Each token adds two placeholders, so params must grow in step with the appended text.
      for(int i=0;i<params.size();i++)stmt.setString(i+1,params.get(i));
      return findRows(stmt,pageNumber,pageRows);
    } catch (SQLException e) {
      handleDebug(e);
      return AB_EMPTY_VECTUMERATOR;
    }
  }

}
