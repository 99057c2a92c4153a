/*
 * Holds one audio exercise as plain strings: an id, an mp3 link, a title, an answer, content text,
 * an explanation and answer content. It does no logic of its own. It implements Serializable so
 * instances can be written out whole and read back.
 */
package com.calbedor.entity;

import java.io.Serializable;

public class EntityMyMp3 implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * None of the fields is checked, so any may be null. The no-argument constructor leaves all
     * seven null.
     */
    private String _id, _mp3Link, _title, _answare, _content, _explain, _ansContent;
    public EntityMyMp3() {
    }
    /**
     * Each argument is stored as given, in parameter order. This constructor is the only code that
     * sets the explanation, because no setter writes it.
     */
    public EntityMyMp3(String id, String mp3Link, String title, String answare, String content, String explain, String ansContent) {
        _id = id;
        _mp3Link = mp3Link;
        _title = title;
        _answare = answare;
        _content = content;
        _explain = explain;
        _ansContent = ansContent;
    }
    public void setId(String id){
        _id = id;
    }
    public void setMp3Link(String mp3Link){
        _mp3Link = mp3Link;
    }
    public void setTitle(String title){
        _title = title;
    }
    public void setAnsware(String ans){
        _answare = ans;
    }
    public String getID(){
        return _id;
    }
    public String getMp3Link(){
        return _mp3Link;
    }
    public String getTitle(){
        return _title;
    }
    public String getAnsware(){
        return _answare;
    }
    public void setContent(String content){
        _content = content;
    }
    public String getContent(){
      return _content;  
    }
    public String getAnsContent(){
      return _ansContent;  
    }
    public void setAnsContent(String ansContent){
        _ansContent = ansContent;
    }
    public String getExplain(){
        return _explain;
    }
}
