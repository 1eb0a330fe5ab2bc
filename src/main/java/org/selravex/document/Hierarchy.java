/*
 * Builds a tree of integer ids from an ordered stream of insertions. Each insert compares the new
 * node with currentLevel through the subclass's compareNodes, then nests it below, places it
 * beside, or climbs toward the root before placing it. Once a node is placed, currentLevel is that
 * node. Every node attached by addChild is recorded by id in nodes, which getNode reads; the root
 * itself is never recorded.
 */
package org.selravex.document;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class Hierarchy {

    private final Node root;
    private Node currentLevel = null;
    private final HashMap<Integer,Node> nodes = new HashMap<Integer, Node>();
    
    public Hierarchy() {
        // The root has id -1 and level 0, and its children are level 1.
        root = new Node(-1);
    }
    
    public Hierarchy(int rootId)  {
        root = new Node(rootId);
    }
    
    public Node createNode(int id) {
        return new Node(id);
    }
    
    public Node getCurrentLevel() {
        return currentLevel;
    }
    
    public void setCurrentLevel(Node n) {
        currentLevel = n;
    }

    /**
     * @return -1 to place n2 below n1, 0 to make n2 a sibling of n1 and
     *         1 to move up from n1 before inserting n2
     */
    protected abstract int compareNodes(Node n1, Node n2);
    
    public abstract void buildHierarchy();

    public void insert(int id) {
        insert(new Node(id));
    }

    /**
     * Insert a node into this hierarchy.
     */
    public void insert(Node node) {

        if (currentLevel == null) {
            root.addChild(node);
            currentLevel = node;
        } else {
            
            // Worked example with a comparison that ranks larger font sizes higher. With current
            // 14pt id 5, a new 10pt id 9 gives -1 and becomes a child of 5. Another 10pt id 12
            // gives 0 and becomes its sibling. A 14pt id 20 gives 1, climbs to 5, compares equal
            // and is placed beside 5.
            switch (compareNodes(currentLevel, node)) {
                case -1:
                    moveDown(node);
                    break;

                case 0:
                    forward(node);
                    break;

                case 1:
                    moveUp(node);
                    break;

                default:
                    System.err.println("WHAT'S THIS!!?");
                    break;
            }

        }

    }

   /**
    * The {@code node} is (currently) of lower order than {@link #currentLevel}
    * We need to move up one level, or until {@link #getCurrentLevel()} is of higher 
    * or equal order to {@code node}.
    */
    private void moveUp(Node node) {
        
        // Climbing stops below the root: a node that outranks everything on the path becomes a new
        // top-level child.
        if (currentLevel.parent == root) {
            root.addChild(node);
            currentLevel = node;
        } else {
            currentLevel = currentLevel.parent;
            // Recursion re-runs the comparison at the parent, so a jump of several levels climbs
            // one level per call.
            insert(node);
        }
        
    }

    private void forward(Node node) {
        
        // A current level set through setCurrentLevel may have no parent. Giving it root as parent
        // lets the new node be placed at top level, though the detached node itself is not added
        // to root's children.
        if (currentLevel.parent == null) {
            currentLevel.parent = root;
        }

        currentLevel.parent.addChild(node);
        currentLevel = node;
    }

    private void moveDown(Node node) {
        currentLevel.addChild(node);
        currentLevel = node;
    }

    public void print() {
        print(root);
    }
    
    public void print(Node node) {
        String pad = "";
        for(int i=0; i<node.getLevel(); i++) {
            pad+="  ";
        }
        System.out.println(pad+node.id);
        for(Node n : node.children) {
            print(n);
        }
    }

    public LinkedList<Node> asList() {
        return asList(root);
    }
    
    public LinkedList<Node> asList(Node node) {
        return asList(node, new LinkedList<Node>());
    }
    
    /**
     * Pre-order: the node first, then each child's subtree in child order.
     */
    private LinkedList<Node> asList(Node node, LinkedList<Node> result) {
        result.add(node);
        for(Node n : node.children) {
            result.addAll(asList(n, new LinkedList<Node>()));
        }
        return result;
    }
    
   
    public Node getNode(int id) {
        return nodes.get(id);
    }
    
    public LinkedList<Node> getLeaves() {
        return getLeaves(root);
    }

    public LinkedList<Node> getLeaves(Node node) {
        return getLeaves(node, new LinkedList<Node>());
    }
    
    /**
     * A childless node, including an empty root, is its own only leaf; leaves come out left to
     * right.
     */
    public LinkedList<Node> getLeaves(Node node, LinkedList<Node> result) {
        if(node.children.isEmpty())	{
            result.add(node);
            return result;
        }
        for(Node n : node.children) {
            result.addAll(getLeaves(n, new LinkedList<Node>()));
        }
        return result;
    }
    
    
    class Node {

        private final Integer id;
        private int level = 0;
        private Node parent;
        private final LinkedList<Node> children = new LinkedList<Node>();
        
        Node(Integer id, Node parent) {
            this.id = id;
            this.parent = parent;
        }

        Node(Integer id) {
            this(id, null);
        }

        /**
         * Sets the child's parent and level from this node and records it by id. A repeated id
         * replaces the earlier map entry, while both nodes stay in the tree.
         */
        public void addChild(Node n) {
            n.parent = this;
            n.level = level + 1;
            children.add(n);
            nodes.put(n.getId(), n);
        }

        public Node getParent() {
            return parent;
        }

        public boolean isRoot() {
            return this == root && root != null;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }
        
        public LinkedList<Node> getChildren() {
            return children;
        }

    }

}
