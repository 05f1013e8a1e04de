/*
 * Data holder for a question and its answer, with a subject, a type, text content and several
 * URLs. It extends BaseModel and adds only private fields, each with a plain getter and setter,
 * plus a toString that includes the superclass's output.
 */
package com.mellelia.teacher.data.resultInfo;

public class ClientCuotiInfo extends BaseModel {

    /**
     * Fixed at 1 so that serialized forms keep matching as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String subject;
    /**
     * Boxed Integer, so the value is null until setType is called, and unboxing it into an int
     * before then throws.
     */
    private Integer type;

    private String cuotiContent;
    private String cuotiUrl;
    private String answerContent;
    private String answerUrl;
    private String cuotiFixUrl;
    private String answerFixUrl;

    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public Integer getType() {
        return type;
    }
    public void setType(Integer type) {
        this.type = type;
    }
    public String getCuotiContent() {
        return cuotiContent;
    }
    public void setCuotiContent(String cuotiContent) {
        this.cuotiContent = cuotiContent;
    }
    public String getCuotiUrl() {
        return cuotiUrl;
    }
    public void setCuotiUrl(String cuotiUrl) {
        this.cuotiUrl = cuotiUrl;
    }
    public String getAnswerContent() {
        return answerContent;
    }
    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
    public String getAnswerUrl() {
        return answerUrl;
    }
    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }
    public String getCuotiFixUrl() {
        return cuotiFixUrl;
    }
    public void setCuotiFixUrl(String cuotiFixUrl) {
        this.cuotiFixUrl = cuotiFixUrl;
    }
    public String getAnswerFixUrl() {
        return answerFixUrl;
    }
    public void setAnswerFixUrl(String answerFixUrl) {
        this.answerFixUrl = answerFixUrl;
    }
    
    /**
     * Begins with super.toString() so that BaseModel's fields appear first. Each field is joined
     * by string concatenation, so a null field is printed as "null"; for example, a record with
     * only its subject set prints ", subject=Math, type=null, ...".
     */
    @Override
    public String toString() {
        return "ClientCuotiInfo{" +
                super.toString()+
                ", subject=" + subject +
                ", type=" + type +
                ", cuotiContent=" + cuotiContent +
                ", cuotiUrl=" + cuotiUrl +
                ", answerContent=" + answerContent +
                ", answerUrl=" + answerUrl +
                ", cuotiFixUrl=" + cuotiFixUrl +
                ", answerFixUrl=" + answerFixUrl +
                '}';
    }

}
