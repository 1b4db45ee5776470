/*
 * Carries product search criteria built in code. Each constructor fills a different subset, and
 * the rest keep their defaults: 0 for legendType, ChemistID and InStock, and null for flag.
 */
package com.telrovex.chemistapp.model

class ProductSearch {
    /**
     * ProductName and Type have no initializer, so every constructor must assign them; each first
     * sets both to "" before any overwrite.
     */
    var ProductName: String?
    var Type: String?
    var legendType: Int = 0
    var StockistID: Int
    var ChemistID: Int = 0
    var flag: String? = null
    var InStock: Int = 0

    /**
     * For example, ProductSearch(2, 5) gives ProductName "", ChemistID 0, flag null and InStock 0.
     */
    constructor(legendType: Int, StockistID: Int) {
        this.ProductName = ""
        this.Type = ""
        this.legendType = legendType
        this.StockistID = StockistID
    }

    constructor(ChemistID: Int, flag: String, ProductName: String, StockistID: Int) {
        this.ProductName = ""
        this.Type = ""
        this.ChemistID = ChemistID
        this.flag = flag
        this.ProductName = ProductName
        this.StockistID = StockistID
    }

    constructor(
        ChemistID: Int,
        flag: String,
        Type: String?,
        ProductName: String,
        StockistID: Int,
        InStock: Int
    ) {
        this.ProductName = ""
        this.Type = ""
        this.ChemistID = ChemistID
        this.flag = flag
        this.Type = Type
        this.ProductName = ProductName
        this.StockistID = StockistID
        this.InStock = InStock
    }
}
