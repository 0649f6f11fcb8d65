/*
 * Holds a key and a path; the setters return this so calls can chain, e.g. new
 * PostEntity().setKey(k).setPath(p).
 */
package com.torsaria.cmyx.evaluate;

public class PostEntity {

  private String key;
  private String path;

  public PostEntity() {
  }

  public PostEntity(String key, String path) {
    this.key = key;
    this.path = path;
  }

  public String getKey() {
    return key;
  }

  public PostEntity setKey(String key) {
    this.key = key;
    return this;
  }

  public String getPath() {
    return path;
  }

  public PostEntity setPath(String path) {
    this.path = path;
    return this;
  }

  @Override
  public String toString() {
    // Quotes both values, so a null shows as 'null'.
    return "PostEntity{" +
        "key='" + key + '\'' +
        ", path='" + path + '\'' +
        '}';
  }
}
