/*
 * Looks up one eBay order in the seller role through the eBay SDK's GetOrdersCall and prints each
 * order's buyer user ID, buyer tax identifiers, and each transaction's email, codice fiscale and
 * VAT ID to standard output. getPivaCf gets a context from getApiContext, replaces its token with
 * the caller's, and limits the request to a single order ID within the last 30 days. It then walks
 * orders, tax identifiers and transactions in turn. The returned string is empty on both the
 * normal and the exception path.
 */
package com.ralvitra.api.ebay;

import com.ebay.sdk.ApiContext;
import com.ebay.sdk.ApiCredential;
import com.ebay.sdk.call.GetOrdersCall;
import com.ebay.soap.eBLBaseComponents.DetailLevelCodeType;
import com.ebay.soap.eBLBaseComponents.OrderIDArrayType;
import com.ebay.soap.eBLBaseComponents.OrderType;
import com.ebay.soap.eBLBaseComponents.TaxIdentifierType;
import com.ebay.soap.eBLBaseComponents.TradingRoleCodeType;
import com.ebay.soap.eBLBaseComponents.TransactionType;

import java.io.IOException;

public class EbayTrading {
	public String getPivaCf(String token,String ordine) { 
		String ret="" ;
		try {
			System.out.print("\n");
			System.out.print("+++++++++++++++++++++++++++++++++++++++\n");
			System.out.print("+ Welcome to eBay SDK for Java Sample +\n");
			System.out.print("+  - ConsoleAddItem                   +\n");
			System.out.print("+++++++++++++++++++++++++++++++++++++++\n");
			System.out.print("\n");
			System.out.println("===== [1] Account Information ====");

			ApiContext apiContext = getApiContext();
			// The caller's token overrides the one set in getApiContext, so each request runs
			// under the token passed in.
			apiContext.getApiCredential().seteBayToken(token);
			GetOrdersCall call ;
			call = new GetOrdersCall(apiContext);

			// Specifies the level of details to return.
			DetailLevelCodeType[] detailLevels = new DetailLevelCodeType[1] ;
			detailLevels[0] = DetailLevelCodeType.RETURN_ALL ;
			// RETURN_ALL requests full order detail, which the buyer and transaction fields
			// printed below rely on.
			call.setDetailLevel(detailLevels);
			
			 call.setOrderRole(TradingRoleCodeType.SELLER) ;
			 call.setNumberOfDays(30);
			 OrderIDArrayType orderIds = new OrderIDArrayType();
			 // Exactly one ID is sent, so at most the matching order comes back.
			 orderIds.setOrderID(new String[] { ordine });
			 call.setOrderIDArray(orderIds);
			
			System.out.println("getOrders");
			OrderType[] orders = call.getOrders();
			for (OrderType order : orders) {
				System.out.println(order.getBuyerUserID()) ;
				TaxIdentifierType[] ids = order.getBuyerTaxIdentifier();
				// The null check lets orders with no buyer tax identifiers skip this loop.
				for (int i=0;ids != null && i<ids.length;i++) {
					TaxIdentifierType id = ids[i] ;
					System.out.println("TaxIdentifierType");
					System.out.println("ID: "+id.getID());
					System.out.println("Type: "+id.getType());
					System.out.println("      ");
				}
				TransactionType[] transazioni = order.getTransactionArray().getTransaction() ;
				for (int i=0;i<transazioni.length;i++) {
					TransactionType transazione = transazioni[i] ;
					System.out.println("TransactionType");
					System.out.println("Email: "+transazione.getBuyer().getEmail());
					System.out.println("Codice Fiscale: "+transazione.getCodiceFiscale());
					System.out.println("Partita Iva: "+transazione.getBuyer().getVATID());
					System.out.println("      ");
				}
				System.out.println("--------------------");
			}

			return ret ;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Builds a context for the production Trading API server with a fixed token that getPivaCf
	 * replaces.
	 */
	private static ApiContext getApiContext() throws IOException {
		String token = "YOUR_EBAY_AUTH_TOKEN";
		ApiContext apiContext = new ApiContext();

		ApiCredential cred = apiContext.getApiCredential();
		cred.seteBayToken(token);

		apiContext.setApiServerUrl("https://api.ebay.com/wsapi");

		return apiContext;
	}
}
