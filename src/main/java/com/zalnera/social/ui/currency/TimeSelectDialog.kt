/*
 * Shows a centered dialog with two non-cycling wheels for picking a year and a month, and hands
 * the choice to a callback. Callers set selectedYear, selectedMonth and callback before doInitData
 * runs, which fills both wheels, preselects matching rows and keeps the two fields in step with
 * each wheel's selection. The confirm view passes both fields to the callback and dismisses the
 * dialog.
 */
package com.zalnera.social.ui.currency

import android.view.Gravity
import android.view.View
import com.zalnera.android.basic.app.fragment.BaseDialogFragment
import com.zalnera.android.basic.logger.Logger
import com.zalnera.social.R
import com.zalnera.social.ui.currency.wheelview.WheelView
import kotlinx.android.synthetic.main.dialog_time_select.*
import java.util.ArrayList
import java.util.Calendar

class TimeSelectDialog : BaseDialogFragment() {

    /**
     * Mapped to a wheel row by subtracting 2014, so a year before 2014 or after the current one
     * matches no row.
     */
    var selectedYear = 2014
    var selectedMonth = 0//月
    var callback: TimeCallback? = null

    override fun doGetContentViewId(): Int {
        return R.layout.dialog_time_select

    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun getStyle(): Int = R.style.BottomDialogs

    override fun doInitSubViews(view: View?) {
    }

    override fun doInitData() {
        configureWheel(select_month)
        configureWheel(select_year)

        val random = Calendar.getInstance()
        val yearArray: MutableList<String> = ArrayList()
        var yearIndex = 0
        // Years run from 2014 through the current year inclusive; with a current year of 2016 the
        // wheel holds three rows, and selectedYear 2015 gives yearIndex 1.
        for (i in 2014..random.get(Calendar.YEAR)) {
            if (i == selectedYear) {
                yearIndex = yearArray.size
            }
            yearArray.add("$i \u5e74")
        }
        select_year.setItems(yearArray, yearIndex)
        select_year.setOnItemSelectListener(object : WheelView.OnItemSelectListener {
            override fun onSelected(index: Int) {
                selectedYear = index + 2014
            }
        })

        val monthArray: MutableList<String> = ArrayList()
        // Falls back to the year's index when no month matches
        var monthIndex = yearIndex
        for (i in 1..12) {
            if (i == selectedMonth) {
                monthIndex = monthArray.size
            }
            monthArray.add("$i \u6708")
        }
        select_month.setItems(monthArray, monthIndex)
        select_month.setOnItemSelectListener(object : WheelView.OnItemSelectListener {
            override fun onSelected(index: Int) {
                // Wheel rows are zero-based, so row 0 stores month 1 and row 11 stores month 12.
                selectedMonth = index + 1
            }
        })
        tv_sure.setOnClickListener {
            Logger.log("y: $selectedYear  m:$selectedMonth")
            callback?.onTimeSelected(selectedYear, selectedMonth)
            dismiss()
        }
    }

    interface TimeCallback {
        fun onTimeSelected(year: Int, month: Int)
    }

    private fun configureWheel(wheel: WheelView) {
        wheel.setTextSize(16f)
        wheel.setUseWeight(true)
        wheel.setCycleDisable(true)
        wheel.setVisibleItemCount(5)
    }

}
