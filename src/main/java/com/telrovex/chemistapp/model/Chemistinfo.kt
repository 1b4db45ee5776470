/*
 * Paging query holding chemist and stockist ids, a start index, a count and an optional flag,
 * which the first constructor leaves as "". The fields are private and have no accessors, so only
 * reflection such as Gson can read them.
 */
package com.telrovex.chemistapp.model

class Chemistinfo {
    constructor(chemistID: Int, stockistID: Int, startIndex: Int, count: Int) {
        ChemistID=chemistID
        StockistID=stockistID
        StartIndex=startIndex
        Count=count
    }

    constructor(chemistID: Int, stockistID: Int,flag: String, startIndex: Int, count: Int) {
        ChemistID=chemistID
        StockistID=stockistID
        this.flag=flag
        StartIndex=startIndex
        Count=count
    }


    private var ChemistID = 0

    private var StockistID = 0

    private var flag:  String =""

    private var StartIndex = 0

    private var Count = 0
}
