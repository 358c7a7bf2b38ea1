// Stand-in for the ZBar scanner's Result: the decoded text of a scanned code.
package me.dm7.barcodescanner.zbar;

public class Result {
    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
