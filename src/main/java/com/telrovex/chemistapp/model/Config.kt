/*
 * Plain holder for a title, body and date as strings; the empty constructor leaves all three as
 * "".
 */
package com.telrovex.chemistapp.model

class Config {
    var title: String = ""
    var body: String = ""
    var date: String = ""

    constructor() {
        title = ""
        body = ""
        date = ""
    }

    constructor(title: String, body: String, date: String) {
        this.title = title
        this.body = body
        this.date = date
    }
}
