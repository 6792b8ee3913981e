/*
 * Template bases for screens. The activity sets its layout and then calls initView and initData in
 * that order inside onCreate; the fragment inflates its layout and calls the same pair once its
 * view exists.
 */
package com.tj.wf.pro.assistantc.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseJZActivity : FragmentActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // initView receives the saved state so subclasses can skip work after recreation; initData
        // runs after the views are set up.
        initView(savedInstanceState)
        initData()
    }
}

abstract class BaseJZFragment : Fragment() {
    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after inflation, so view lookups in initView find the layout.
        initView()
        initData()
    }
}
