/*
 * Mutable holder for two strings and a boolean flag. All fields are public, so the getters and
 * setters are optional ways in. The no-argument constructor leaves both strings null and the flag
 * false.
 */
package app.mine;

public class StringPair {

    public StringPair(String first, String second){
        this.first = first;
        this.second = second;
    }
    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public boolean getFlag(){
        return this.flag;
    }

    public String first;
    public String second;
    public boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public StringPair(){
    }
}
