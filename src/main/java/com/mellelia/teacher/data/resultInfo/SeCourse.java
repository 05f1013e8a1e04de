package com.mellelia.teacher.data.resultInfo;

/** A course as getCourseByPhone lists it. */
public class SeCourse extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String name;
}
