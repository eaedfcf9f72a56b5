/*
 * Shows a plain DialogFragment with a message and two buttons, reporting the choice through the
 * ClickItem callback. The caller sets clickItem and, if needed, calls updateAlarmContent before
 * the fragment's activity is created, because init() reads alarmContent and wires the buttons only
 * once, from onActivityCreated, after onCreateView has inflated alarm_dialog. Cancel sends 1 and
 * sure sends 2, then the dialog dismisses. The other lifecycle overrides bracket their super calls
 * with NBS tracing calls and add no dialog logic.
 */
package com.example.qiyu.comp_cardswipe.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.qiyu.comp_cardswipe.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class AlarmFragment : DialogFragment(){
    /**
     * Has no default; a tap before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var clickItem: ClickItem;
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    var alarmContent:String=""
    /**
     * Calling this after the view is set up does not change the shown text, since the text is
     * copied into the TextView only in init().
     */
    fun updateAlarmContent(content:String){
        this.alarmContent=content;
    }
    fun init(){
       val  alarmmessage= view!!.findViewById<TextView>(R.id.tv_alarmcontent);
       alarmmessage.setText(alarmContent);
        view!!.findViewById<TextView>(R.id.tv_timeout_cancel)
            .setOnClickListener {
                clickItem.onOptionSelected(1);
                dismiss();
            }
        view!!.findViewById<TextView>(R.id.tv_timeout_sure)
            .setOnClickListener {
                clickItem.onOptionSelected(2);
                dismiss();
            }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
       // view is non-null here because onCreateView has already returned the inflated layout.
       init();
    }
    interface ClickItem{
        fun onOptionSelected(type:Int);
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment", container)
        var view:View=inflater.inflate(R.layout.alarm_dialog, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment")
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The start call comes before super.onCreate and the end mark after it, so the super call
        // falls between the two.
        NBSTraceEngine.startTracingInFragment(AlarmFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(AlarmFragment::class.java.name)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AlarmFragment::class.java.name, this.isVisible)
        super.onPause()

    }

    override fun onResume() {

        NBSFragmentSession.fragmentSessionResumeBegin(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment")

        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(AlarmFragment::class.java.name, "com.example.qiyu.comp_cardswipe.dialog.AlarmFragment")
    }


}
