/*
 * Organization record whose fields are all strings, apart from the sysOfficeEntity field.
 */
package com.mellelia.teacher.data.requestInfo;

public class SysOfficeEntity {
    /**
     * Holds another instance of the same class, so records can nest; this field is null unless a
     * caller or parser sets it.
     */
    public SysOfficeEntity sysOfficeEntity;
    public String parentId;
    public String parentIds;
    public String code;
    public String name;
    public String orgCode;
    public String sort;
    public String areaId;
    public String officeType;
    public String master;
    public String type;
    public String grade;
    public String address;
    public String zipCode;
    public String phone;
    public String fax;
    public String email;
    public String useable;
    public String primaryPerson;
    public String deputyPerson;
    public String oldName;
    public String creditCode;
}
