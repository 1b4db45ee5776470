/*
 * Keeps chemistID in the private field ChemistID; nothing but reflection reads it back.
 */
package com.telrovex.chemistapp.model

class SellingSchemeBannerJson(chemistID:String) {
    private var ChemistID: String ="";
    init{
        this.ChemistID = chemistID


    }
}
