/*
 * Plain holder of four reward strings, all required at construction.
 */
package com.telrovex.chemistapp.model

class Rewards(
    var created_by:String,
    var rewards_title:String,
    var rewards_points:String,
    var rewards_img:String,
){

}
