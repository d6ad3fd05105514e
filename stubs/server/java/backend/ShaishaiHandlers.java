// Part of the backend replacement written for this project: the ShaiShai feed (posts with their images,
// praise, comments and replies) and another user's profile with the friend flag.
package backend;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

public class ShaishaiHandlers {
    static class Img { String url, imgw, imgh; }

    static class Post {
        String id, userid, adress, touxiang, text, forwarding = "0", comment, time, m_time, nickname;
        int point;
        List<Img> img = new ArrayList<>();
    }

    /** A comment (call holds its replies) or a reply (fromid/toid; mid is its comment). b_id is the author. */
    static class Note {
        String id, b_id, a_id, list_id, mid, nickname, imgurl, text, time, fromid, fromname, toid, toname;
        List<Note> call;
    }

    static class Like { String id, userid, d_id, m_time; }

    static class Seed {
        List<SeedPost> posts;
        List<SeedItem> likes, comments;
        List<List<String>> friends;
    }

    static class SeedPost { String userid, time, adress, text; List<String> img; }

    static class SeedItem { String userid, time, text; int post; }

    private final Backend b;
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Note> notes = new HashMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final Set<String> friends = new HashSet<>();
    private int lastId;

    public static void register(Backend b) {
        new ShaishaiHandlers(b);
    }

    private ShaishaiHandlers(Backend b) {
        this.b = b;
        Seed seed = b.seed("shaishai", Seed.class);
        for (SeedPost s : seed.posts) {
            Post p = addPost(b.accounts.byId(s.userid), s.text, s.adress, s.time);
            for (String url : s.img) p.img.add(img(url));
        }
        for (SeedItem s : seed.likes) like(s.userid, posts.get(s.post - 1));
        for (SeedItem s : seed.comments) addComment(b.accounts.byId(s.userid), posts.get(s.post - 1), s.text, s.time);
        for (List<String> pair : seed.friends) friends.add(pair(pair.get(0), pair.get(1)));

        // POST page_size, page: newest first.
        b.on("newdynamiclist", r -> page(r, newest()));
        // POST page_size, page: most praised first, newest first among equals.
        b.on("hotdynamiclist", r -> {
            List<Post> list = newest();
            list.sort(Comparator.comparingInt((Post p) -> p.point).reversed());
            return page(r, list);
        });
        // POST token, page_size, page: the posts related to the user are those the user wrote, praised,
        // commented on or replied under, newest first.
        b.on("user", "merelated", r -> {
            User u = b.user(r);
            List<Post> list = new ArrayList<>();
            for (Post p : newest()) if (related(p, u.id)) list.add(p);
            return page(r, list);
        });
        // POST userid, page_size, page: that user's posts, newest first.
        b.on("medynamiclist", r -> {
            List<Post> list = new ArrayList<>();
            for (Post p : newest()) if (p.userid.equals(r.get("userid"))) list.add(p);
            return page(r, list);
        });
        // POST token, text, adress (optional), imgurl1..imgurl9 (files): a new post of the user.
        b.on("phonedynamic", r -> {
            User u = b.user(r);
            if (r.get("text", "").trim().isEmpty()) throw Reply.error("发表内容不能为空");
            List<Img> imgs = new ArrayList<>();
            for (int i = 1; i <= 9; i++) if (r.file("imgurl" + i) != null) imgs.add(img(r.file("imgurl" + i)));
            if (imgs.isEmpty()) throw Reply.error("至少选择一张图片");
            addPost(u, r.get("text"), r.get("adress", ""), now()).img.addAll(imgs);
            return "success";
        });
        // POST token, d_id: praises the post, or takes the user's praise back.
        b.on("point", r -> {
            User u = b.user(r);
            Post p = post(r.get("d_id"));
            for (Like l : likes) {
                if (l.userid.equals(u.id) && l.d_id.equals(p.id)) {
                    likes.remove(l);
                    p.point--;
                    return Reply.ok("success", "取消点赞");
                }
            }
            like(u.id, p);
            return Reply.ok("success", "点赞成功");
        });
        // POST token: every praise of the user.
        b.on("pointlist", r -> {
            User u = b.user(r);
            List<Like> list = new ArrayList<>();
            for (Like l : likes) if (l.userid.equals(u.id)) list.add(l);
            return list;
        });
        // POST d_id: the post's comments, oldest first, each with its replies.
        b.on("commentlist", r -> {
            Post p = post(r.get("d_id"));
            List<Note> list = new ArrayList<>();
            for (Note n : notes.values()) if (n.call != null && n.list_id.equals(p.id)) list.add(n);
            list.sort(Comparator.comparingInt((Note n) -> Integer.parseInt(n.id)));
            return list;
        });
        // POST token, d_id, text: a comment of the user on the post.
        b.on("comment", r -> {
            User u = b.user(r);
            Post p = post(r.get("d_id"));
            if (r.get("text", "").trim().isEmpty()) throw Reply.error("评论内容不能为空");
            return Reply.ok(addComment(u, p, r.get("text"), now()), "评论成功");
        });
        // POST token, d_id, pid (the comment or reply answered), mid (its comment), text: a reply under comment mid.
        b.on("reply", r -> {
            User u = b.user(r);
            Post p = post(r.get("d_id"));
            Note comment = notes.get(r.get("mid")), to = notes.get(r.get("pid"));
            if (comment == null || comment.call == null || !comment.list_id.equals(p.id) || to == null
                    || !to.list_id.equals(p.id)) throw Reply.error("评论不存在");
            if (r.get("text", "").trim().isEmpty()) throw Reply.error("回复内容不能为空");
            Note n = note(u, p, r.get("text"), now());
            n.mid = comment.id;
            n.fromid = u.id;
            n.fromname = u.nickname;
            n.toid = to.b_id;
            n.toname = b.accounts.byId(to.b_id).nickname;
            comment.call.add(n);
            return "success";
        });
        // POST token, id: that user's profile; fried is "1" when the two are friends, else "0".
        b.on("idziliao", r -> {
            User me = b.user(r);
            User other = b.accounts.byId(r.get("id", ""));
            if (other == null) throw Reply.error("该用户不存在");
            User profile = Backend.GSON.fromJson(Backend.GSON.toJson(other), User.class);
            profile.token = "";
            profile.fried = friends.contains(pair(me.id, other.id)) ? "1" : "0";
            return profile;
        });
    }

    private Post addPost(User u, String text, String adress, String time) {
        Post p = new Post();
        p.id = String.valueOf(++lastId);
        p.userid = u.id;
        p.text = text;
        p.adress = adress;
        p.time = p.m_time = time;
        posts.add(p);
        return p;
    }

    private Note addComment(User u, Post p, String text, String time) {
        Note n = note(u, p, text, time);
        n.mid = "0";
        n.call = new ArrayList<>();
        return n;
    }

    private Note note(User u, Post p, String text, String time) {
        Note n = new Note();
        n.id = String.valueOf(++lastId);
        n.b_id = u.id;
        n.a_id = p.userid;
        n.list_id = p.id;
        n.nickname = u.nickname;
        n.imgurl = u.imgurl;
        n.text = text;
        n.time = time;
        notes.put(n.id, n);
        return n;
    }

    private void like(String userid, Post p) {
        Like l = new Like();
        l.id = String.valueOf(++lastId);
        l.userid = userid;
        l.d_id = p.id;
        l.m_time = now();
        likes.add(l);
        p.point++;
    }

    private Post post(String id) throws Reply {
        for (Post p : posts) if (p.id.equals(id)) return p;
        throw Reply.error("动态不存在");
    }

    private boolean related(Post p, String userid) {
        if (p.userid.equals(userid)) return true;
        for (Like l : likes) if (l.d_id.equals(p.id) && l.userid.equals(userid)) return true;
        for (Note n : notes.values()) if (n.list_id.equals(p.id) && n.b_id.equals(userid)) return true;
        return false;
    }

    private List<Post> newest() {
        List<Post> list = new ArrayList<>(posts);
        list.sort(Comparator.comparingInt((Post p) -> Integer.parseInt(p.id)).reversed());
        return list;
    }

    /** Page `page` (from 1) of `page_size` posts, with the author's current name and avatar and the comment count. */
    private List<Post> page(Request r, List<Post> all) {
        List<Post> list = r.page(all, 10);
        for (Post p : list) {
            User u = b.accounts.byId(p.userid);
            p.nickname = u.nickname;
            p.touxiang = u.imgurl;
            int count = 0;
            for (Note n : notes.values()) if (n.call != null && n.list_id.equals(p.id)) count++;
            p.comment = String.valueOf(count);
        }
        return list;
    }

    /** The image at url (relative to /aiyx/) with its pixel size, or empty sizes when it can't be read. */
    private Img img(String url) {
        Img i = new Img();
        i.url = url;
        i.imgw = i.imgh = "";
        try (InputStream in = url.startsWith("upload/")
                ? Files.newInputStream(b.uploadDir.resolve(url.substring("upload/".length())))
                : Backend.class.getResourceAsStream("/backend/" + url)) {
            BufferedImage image = ImageIO.read(in);
            if (image != null) {
                i.imgw = String.valueOf(image.getWidth());
                i.imgh = String.valueOf(image.getHeight());
            }
        } catch (Exception e) {
            // left without a size: the app then shows no big image for the post
        }
        return i;
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
