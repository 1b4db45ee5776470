/*
 * Copies five constructor arguments into private fields with different names, for example
 * product_name into ProductName and selling_types into selling_type. Only reflection reads them
 * back.
 */
package com.telrovex.chemistapp.model

class SellingSchemeJson(chemistID:Int,stockistID:Int,limit:Int, product_name: String,selling_types:Int) {
    private var ChemistID: Int = 0;
    private var StockistID: Int = 0;
    private var Limit: Int = 0;
    private  var ProductName:String=""
    private var selling_type: Int = 0;



    init{
        this.ChemistID = chemistID;
        this.StockistID = stockistID;
        this.Limit = limit;
        this.ProductName = product_name
        this.selling_type = selling_types;

    }
}
