/*
 * Declares a class with no fields, methods or superclass beyond Object.
 */
package kr.co.alsatia.camper;

public class NoticeRequestActivity 
{
}
