/*
 * Empty public class declaring no fields, methods or superclass.
 */
package com.pelmenix.exam.enterprise.exam;

public class BaseExamActivity {

}
