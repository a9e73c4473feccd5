package dict.english.bangla;

// One row of a list: the word searched for and its translation.
public class Post {
    /**
     * These are set only by the constructor and no setters exist, so a Post never changes.
     */
    private String postTitle;
    private String postSubTitle;

    public Post(String postTitle, String postSubTitle) {
        this.postTitle = postTitle;
        this.postSubTitle = postSubTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostSubTitle() {
        return postSubTitle;
    }
}
