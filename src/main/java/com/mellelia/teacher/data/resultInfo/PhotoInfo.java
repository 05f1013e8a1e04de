/*
 * Holds a problem URI, a solution URI and an int type, and clear resets all three.
 */
package com.mellelia.teacher.data.resultInfo;

import android.net.Uri;

public class PhotoInfo {
    public int type ;
    public Uri problem = null, sloution = null ;

    /**
     * 清除对象
     */
    public void clear(){
        problem = null ; sloution = null ;
        type = -1 ;
    }
}
