/*
 * Lists surveys by name and creation date, one row per entry in mEmpList, which drives both the
 * count and the binding. A tap on a row reports only its position to the ItemClickListener given
 * to the constructor, so the listener must index the same list to find the survey.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.interfaces.ItemClickListener
import com.telrovex.chemistapp.model.apiresponse.SurveyModel
import java.util.ArrayList

class SurveyAdapter(
    var context: Context,
    var mEmpList: ArrayList<SurveyModel>,
    private val itemClick: ItemClickListener,
) :
    RecyclerView.Adapter<SurveyAdapter.EmpHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmpHolder {
        val mView = LayoutInflater.from(context).inflate(R.layout.items, parent, false)
        return EmpHolder(mView)
    }

    override fun getItemCount(): Int {
        return mEmpList.size
    }

    /**
     * Each bind routes the row's click to this adapter's own listener.
     */
    override fun onBindViewHolder(holder: EmpHolder, position: Int) {
        holder.tvFname.text = mEmpList[position].survey_name
        // date_created is shown exactly as stored, with no parsing or formatting.
        holder.tvitemDate.text = mEmpList[position].date_created

        holder.mView.setOnClickListener {
            // The position is the one captured at bind time and is an index into mEmpList.
            itemClick.onItemClick(position)


        }
    }
    class EmpHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val tvFname: AppCompatTextView = mView.findViewById(R.id.itemName)
        val tvitemDate: AppCompatTextView = mView.findViewById(R.id.itemDate)
    }

    companion object {
        var mItemClickListener: ItemClickListener? = null
    }
}
