/*
 * Plain request object with public fields; serviceBegan is a long, and all the other fields are
 * strings.
 */
package com.mellelia.teacher.data.requestInfo;

public class CreateRequestInfo {
	public String teachercr;
	public long serviceBegan;
	public String grade;
	public String course;
	public String schoolTimeEnd;
	public String schoolTimeStart;
	public String classhour;
}
