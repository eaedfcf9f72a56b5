/* Stand-in for the pince frame FinalFragment: the support Fragment the app's BaseFragment builds on. */
package com.pince.frame

import android.support.v4.app.Fragment

open class FinalFragment : Fragment()
