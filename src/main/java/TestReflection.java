/*
 * Lists, through reflection, the criteria fields of a DocumentoCR that hold a value. main fills
 * two criteria, then takes each field declared in DocumentoCR and builds its getter name. It calls
 * that getter through getFunctionName and prints the field name and value when isNotEmpty accepts
 * the value. getFunctionName turns any reflection failure into null, and isNotEmpty treats null,
 * zero, -1 for longs and empty strings as empty.
 */
import com.ralvitra.contab.DocumentoCR;
import com.ralvitra.db.CRAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Time;

public class TestReflection {

	public static void main(String[] args) {
		DocumentoCR CR = new DocumentoCR();
		CR.setFlgClienteFornitore("99");
		CR.setDataChiusuraA((new java.sql.Date(0)));

		// print every field of the criteria whose getter returns a non-empty value
		Field[] fields = CR.getClass().getDeclaredFields();
		for (int i=0; i<fields.length; i++) {
			String name = fields[i].getName();
			// The field dataChiusuraA gives getDataChiusuraA. getDeclaredFields returns only the
			// fields declared in DocumentoCR itself, not inherited ones.
			String functionName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
			Object valueUpd = getFunctionName(functionName, fields[i].getType(), CR);
			if (isNotEmpty(valueUpd, fields[i].getType())) {
				System.out.print(fields[i].getName() + ": ");
				System.out.println(valueUpd);	
			}
			
		}
		;
	}

	private static boolean isNotEmpty(Object valueUpd, Class<?> tipo) {
		boolean ret = false;
		if (valueUpd!=null) {
			String sclass = valueUpd.getClass().getName();
			// Values of other classes, such as Integer or Boolean, match none of these names and
			// so count as empty.
			if (sclass.indexOf("Long")>0||sclass.indexOf("Double")>0|sclass.indexOf("String")>0||sclass.indexOf("Date")>0||sclass.indexOf("Time")>0) {
				// For a long field, both 0 and -1 count as unset, so a criterion set to -1 is not
				// printed.
				if (tipo.getName()=="long") {ret= ((Long) valueUpd == 0L || (Long) valueUpd==-1L ? false : true) ;}
				else if (tipo.getName()=="double") ret= ((double) valueUpd == 0 ? false : true) ;
				else if (tipo.getName().indexOf("String")>0) ret= ((String)valueUpd).equals("") || ((String)valueUpd).isEmpty() ? false : true ;
				else if (tipo.getName().indexOf("Date")>0) ret= ((Date)valueUpd==null ? false : true) ;
				else if (tipo.getName().indexOf("Time")>0) ret= ((Time)valueUpd==null ? false : true) ;
			
			}
		}
		return ret;
	}
	/*-------------------------------------- getFunctionName --------------------------------------*/
	private static Object getFunctionName(String functionName, Class<?> tipo, CRAdapter adapter) {
		Object  value = null;
		try {
			Method method;
			// getMethod finds only public no-argument methods, inherited ones included. A missing
			// getter lands in the catch below, and the value stays null.
			method = adapter.getClass().getMethod(functionName);
			value = method.invoke(adapter);
		}
		catch (SecurityException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
			// no usable getter: the value stays null
		}

		return value;
	}
}
