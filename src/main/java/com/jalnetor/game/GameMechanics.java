package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game mechanics.
 */
public class GameMechanics extends JalneTorGame implements Serializable {

    /**
     * Each Player constructor increments this counter, so IDs start at 1 in creation order.
     */
    int numPlayers = 0;
    List<Player> players = new ArrayList<Player>();
    Player winner = null;
    List<Field> fields = new ArrayList<>();
    List<GameFigure> figures = new CopyOnWriteArrayList<>();
    BitmapFont font;
    /**
     * Highlight state. The game thread sets it in chooseFigure and render reads it; resetTiles
     * asks render to switch the tiles off and clear it on the next frame.
     */
    Field active = null;
    List<Field> mRange = null;
    List<Field> aRange = null;
    boolean resetTiles = false;

    /**
     * The Player class.
     */
    class Player implements Serializable{
        /**
         * IDs start at 1. updateField removes a dead player at list index playerID-1, so the ID
         * must match the player's position in players.
         */
        int playerID;

        /**
         * Instantiates a new Player.
         */
        public Player() {
            numPlayers++;
            this.playerID = numPlayers;
        }

        @Override
        public String toString() {
            return String.valueOf(playerID);
        }

        /**
         * Make move.
         */
        public void makeMove() {
            // Retries from the figure choice after any invalid selection or move, so this returns
            // only after act has succeeded.
            boolean validMove = false;
            GameFigure chosenFigure = null;
            do{
                try {
                    chosenFigure = chooseFigure();
                    Field targetField = chooseTargetField(chosenFigure);
                    chosenFigure.act(targetField);
                    validMove = true;
                } catch (InvalidMoveException e) {
                } catch (InvalidSelectionException e) {
                }
                finally {
                    // Runs after every attempt, valid or not, so render switches off whatever
                    // highlights that attempt showed.
                    resetTiles = true;
                }
            }while(!validMove);
        }

        /**
         * Choose figure to act with.
         * @return the chosen figure
         */
        public GameFigure chooseFigure() throws InvalidSelectionException{
            System.out.println("Choose Figure, Player " + this.playerID);
            Field figureField = chooseField();
            System.out.println("Player " + this.playerID + " chose Field" + figureField.index);
            GameFigure figure = null;
            if(figureField.figure == null){
                System.out.println("Field is empty");
                throw new InvalidSelectionException();
            }else{
                figure = figureField.figure;
                // Ranges are published for highlighting only for the player's own figure; picking
                // an enemy figure throws without touching them.
                if(this.playerID == figure.getPlayerID()){
                    active = figure.field;
                    mRange = figure.getMoveRange();
                    aRange = figure.getAttackRange();
                }else{
                    System.out.println("This is the enemies figure");
                    throw new InvalidSelectionException();
                }
            }
            return figure;
        }

        /**
         * Choose field on board.
         * @return the chosen field
         */
        public Field chooseField() throws InvalidSelectionException {
            System.out.println("Choose Field, Player " + this.playerID);
            // wait until a tile has been picked
            while (pickedTile == -1) {
                // pickedTile stays -1 until a tile is picked. This polls it every 500 ms on the
                // game thread; an interrupt only cuts one sleep short.
                try {
                    Thread.sleep(500l);
                } catch (InterruptedException e) {
                }
            }
            System.out.println("Player " + this.playerID + " chose Field " + pickedTile);
            int chosenField = pickedTile;
            // Resetting consumes the pick, so the next chooseField waits for a fresh one.
            pickedTile = -1;
            return fields.get(chosenField);
        }

        /**
         * Choose target field.
         * @param figure the figure to move or attack with
         * @return the chosen field if it is in move or attack range
         */
        public Field chooseTargetField(GameFigure figure) throws InvalidSelectionException {
            System.out.println("Choose TargetField, Player " + this.playerID);
            Field targetField = chooseField();
            // Accepts the union of both ranges; act decides between moving and attacking and may
            // still reject the target.
            if(figure.getMoveRange().contains(targetField) || figure.getAttackRange().contains(targetField)){
                return targetField;
            }else{
                throw new InvalidSelectionException();
            }
        }
    }

    /**
     * The abstract class game figure.
     */
    abstract class GameFigure extends ModelInstance implements Serializable{

        private int health;
        private Field field; //instance of Field
        protected List<Field> moveRange; //list of fields this figure can move to regarding occupation
        protected List<Field> attackRange; //list of fields this figure can attack regarding occupation
        private int playerID; //id of player which figure belongs to

        public GameFigure(Model model, Field field, int playerID) {
            super(model);
            this.field = field;
            // At 25 damage per hit, a figure at 100 health dies on the fourth hit.
            this.health = 100;
            this.playerID = playerID;

            this.transform.idt();
            this.transform.translate(field.position);
            Vector3 up = new Vector3(0,1,0);
            // rotateTowardDirection needs an up vector that is not parallel to the direction, so x
            // is used near the y axis. The test reads only the y component, so it detects the pole
            // only for unit-length positions.
            if(Math.abs(field.position.dot(up)) > 0.99999){
                up = new Vector3(1,0,0);
            }
            this.transform.rotateTowardDirection(field.position, up);

            // These calls are overridable, so a subclass's range rules already apply here, before
            // that subclass's own fields are set.
            setMoveRange(field);
            setAttackRange(field);
        }

        /**
         * Gets health of figure.
         * @return the health
         */
        public int getHealth() {
            return health;
        }

        /**
         * Reduce health by damage.
         * @param damage the damage
         */
        public void reduceHealthBy(int damage){
            this.health -= damage;
        }

        /**
         * Gets playerID.
         * @return the playerID
         */
        public int getPlayerID() {
            return playerID;
        }

        /**
         * Sets field.
         * @param field the field to set to
         */
        public void setField(Field field) {
            this.field = field;
        }

        /**
         * Gets field.
         * @return the field
         */
        public Field getField() {
            return field;
        }

        /**
         * Sets move range.
         * @param range the range to set
         */
        public void setMoveRange(List<Field> range) {
            this.moveRange = range;
        }

        /**
         * Sets attack range.
         * @param range the range to set
         */
        public void setAttackRange(List<Field> range) {
            this.attackRange = range;
        }

        /**
         * Initialize move range.
         * @param field the field of figure
         */
        public void setMoveRange(Field field){
            // The default ranges are the field's own neighbour list, not a copy, so changing the
            // range changes the board.
            this.moveRange = field.neighbours;
        }

        /**
         * Initialize attack range.
         * @param field the field of figure
         */
        public void setAttackRange(Field field){
            this.attackRange = field.neighbours;
        }

        /**
         * Gets move range.
         * @return the move range
         */
        public List<Field> getMoveRange() {
            return moveRange;
        }

        /**
         * Gets attack range.
         * @return the attack range
         */
        public List<Field> getAttackRange() {
            return attackRange;
        }

        /**
         * Act on board.
         * @param targetField the field to move to or attack
         */
        public void act(Field targetField) throws InvalidMoveException {
            // An occupied target in attack range is attacked and an empty target in move range is
            // entered. An occupied target outside attack range is invalid. Fields with five
            // neighbours take the pentagon variants.
            if(targetField.figure != null && attackRange.contains(targetField)){
                // This also rejects the acting figure's own field, which the multi-step ranges
                // include.
                if(targetField.figure.getPlayerID() == this.playerID){
                    System.out.println("You can't attack your own figure");
                    throw new InvalidMoveException();
                }
                if(targetField.neighbours.size() == 5){
                    attackPentagon(targetField);
                }else{
                    attack(targetField);
                }
            }else
                if(targetField.figure == null && moveRange.contains(targetField)){
                    if(targetField.neighbours.size() == 5){
                        occupyPentagon(targetField);
                    }else{
                        occupy(targetField);
                    }
                }else{
                    throw new InvalidMoveException();
                }
        }

        private void occupy(Field targetField) {
            // act has already checked that the target is empty, so clearing the origin first
            // cannot drop this figure from the board.
            Field origin = field;
            Vector3 oldpos = origin.position.cpy();
            origin.figure = null;
            field = targetField;
            targetField.figure = this;
            setMoveRange(targetField);
            setAttackRange(targetField);
            this.transform.idt();
            this.transform.translate(field.position);
            Vector3 up = new Vector3(0,1,0);
            if(Math.abs(field.position.dot(up)) > 0.99999){
                up = new Vector3(1,0,0);
            }
            this.transform.rotateTowardDirection(field.position, up);
            // Every figure gets this turn after a move; among the constructors only Archer applies
            // it.
            this.transform.rotate(1,0,0, -90);
        }

        private void occupyPentagon(Field targetField) {
            occupy(targetField);
        }

        protected void attackPentagon(Field targetField) {
            // The attacker stays on its field; only the target's health changes.
            targetField.figure.reduceHealthBy(25);
            updateField(targetField);
        }

        protected void attack(Field targetField){
            targetField.figure.reduceHealthBy(25);
            updateField(targetField);
        }

        protected void updateField(Field targetField){
            // A dead figure leaves both the figure list and the board. Its owner is dropped once
            // no figure with that ID remains.
            if(targetField.figure.getHealth() <= 0){
                int playerID = targetField.figure.playerID;
                GameMechanics.this.figures.remove(targetField.figure);
                targetField.figure = null;
                boolean playerDead = true;
                for(GameFigure figure : GameMechanics.this.figures){
                    if(figure.playerID == playerID) {
                        playerDead = false;
                        break;
                    }
                }
                // Index playerID-1 finds the right player only while players still holds every
                // earlier ID in order.
                if(playerDead) GameMechanics.this.players.remove(playerID-1);
            }
        }
    }

    /**
     * The Knight class.
     */
    class Knight extends GameFigure{

        /**
         * Instantiates a new Knight.
         * @param field the field of knight
         * @param playerID the player's id
         */
        public Knight(Field field, int playerID) { //initialize at knight field
            super(Figures.getCube(playerID), field, playerID);
        }

        @Override
        public void setMoveRange(Field field) {
            // Knight moves up to three steps and attacks only adjacent fields.
            this.moveRange = field.nextNextNearestNeighbour();
        }

        @Override
        public void setAttackRange(Field field) {
            this.attackRange = field.nearestNeighbour();
        }
    }

    /**
     * The Archer class.
     */
    class Archer extends GameFigure{

        private int damage;

        /**
         * Instantiates a new Archer.
         * @param field the field of archer
         * @param playerID the player's id
         */
        public Archer(Field field, int playerID) { //initialize at archers field
            super(Figures.getCone(playerID), field, playerID);
            this.damage = 25;
            this.transform.rotate(1,0,0, -90);
        }

        @Override
        public void setMoveRange(Field field) {
            // Archer moves and attacks within two steps.
            this.moveRange = field.nextNearestNeighbour();
        }

        @Override
        public void setAttackRange(Field field) {
            this.attackRange = field.nextNearestNeighbour();
        }
    }



    /**
     * The Mage class.
     */
    class Mage extends GameFigure{

        /**
         * Instantiates a new Mage.
         * @param field the field of mage
         * @param playerID the player's id
         */
        public Mage(Field field, int playerID) { //initialize at mage field
            super(Figures.getSphere(playerID), field, playerID);
        }

        @Override
        public void setMoveRange(Field field) {
            // Mage moves one step and attacks within three.
            this.moveRange = field.nearestNeighbour();
        }

        @Override
        public void setAttackRange(Field field) {
            this.attackRange = field.nextNextNearestNeighbour();
        }

        @Override
        protected void attackPentagon(Field targetField) {
            // Two of these 50-point hits kill a figure at full health on a five-neighbour field;
            // elsewhere the Mage deals 25 like the others.
            targetField.figure.reduceHealthBy(50);
            updateField(targetField);
        }

        @Override
        protected void attack(Field targetField) {
            targetField.figure.reduceHealthBy(25);
            updateField(targetField);
        }
    }

    /**
     * The Field class, representing vertex on sphere.
     */
    class Field implements Serializable{

        int index; //index in array of virticces
        /**
         * Null until createNeighbourHoods runs, so ranges cannot be computed before then.
         */
        List<Field> neighbours; //list of neighbouring fields
        Vector3 position; //fields position
        GameFigure figure; //occupying figure if occupied

        /**
         * Instantiates a new Field.
         * @param index the index of field
         * @param position the position of field
         */
        public Field(int index, Vector3 position) {
            this.index = index;
            this.position = position;
            this.figure = null;
        }

        /**
         * Nearest neighbour - adjacent - 1 neighbours.
         * @return the list
         */
        public List<Field> nearestNeighbour(){
            return this.neighbours;
        }

        /**
         * Next nearest neighbour - next to adjacent - 2 neighbours.
         * @return the list
         */
        public List<Field> nextNearestNeighbour(){
            // Collects the fields within two steps, each once, in first-reached order. The result
            // includes this field itself, reached back through any neighbour. The contains checks
            // make the cost quadratic in the result size.
            List<Field> newRange = new ArrayList<Field>();
            for(Field firstNeighbour : this.neighbours){
                if(!newRange.contains(firstNeighbour)) newRange.add(firstNeighbour);
                for(Field secondNeighbour : firstNeighbour.neighbours){
                    if(!newRange.contains(secondNeighbour)) newRange.add(secondNeighbour);
                }
            }
            return newRange;
        }

        /**
         * Next next nearest neighbour - 3 times neighbours of neighbours.
         *
         * @return the list
         */
        public List<Field> nextNextNearestNeighbour(){
            // Same as nextNearestNeighbour but three steps deep, so it also contains this field.
            List<Field> newRange = new ArrayList<Field>();
            for(Field firstNeighbour : this.neighbours){
                if(!newRange.contains(firstNeighbour)) newRange.add(firstNeighbour);
                for(Field secondNeighbour : firstNeighbour.neighbours){
                    if(!newRange.contains(secondNeighbour)) newRange.add(secondNeighbour);
                    for(Field thirdNeighbour : secondNeighbour.neighbours){
                        if(!newRange.contains(thirdNeighbour)) newRange.add(thirdNeighbour);
                    }
                }
            }
            System.out.println(newRange);
            return newRange;
        }

        @Override
        public String toString() {
            return String.valueOf(this.index);
        }
    }

    /**
     * Create all fields.
     */
    public void createAllFields(){
        for(int i=0; i<this.primalVertices.size(); i++){
            this.fields.add(new Field(i, this.primalVertices.get(i)));
        }
    }

    /**
     * Create neighbour hoods.
     */
    public void createNeighbourHoods(){
        // Must run after createAllFields. Adjacency entries are indices into fields, and adjList
        // index i pairs with primalVertices index i.
        for(int i=0; i<this.primalVertices.size(); i++){
            List<Field> neighbours = new ArrayList<>();
            for(Integer j : this.adjList.get(i)){
                neighbours.add(this.fields.get(j));
            }
            this.fields.get(i).neighbours = neighbours;
        }
    }

    /**
     * The Runnable implementation gameLoop.
     */
    class GameLoop implements Runnable{
        public void run() {
            gameLoop();
        }
    }

    /**
     * Add a figure of the given kind to a field on the board.
     */
    public void addMage(Field field, int playerID){
        GameFigure newFigure = new Mage(field, playerID);
        this.figures.add(newFigure);
        field.figure = newFigure;
    }
    public void addKnight(Field field, int playerID){
        GameFigure newFigure = new Knight(field, playerID);
        this.figures.add(newFigure);
        field.figure = newFigure;
    }
    public void addArcher(Field field, int playerID){
        GameFigure newFigure = new Archer(field, playerID);
        this.figures.add(newFigure);
        field.figure = newFigure;
    }

    @Override
    public void create() {
        super.create();
        this.instances = null;



        // Creates players 1 and 2. Fields must exist and be linked before any figure is placed,
        // because figure constructors compute their ranges from neighbours.
        this.players.add(new Player());
        this.players.add(new Player());
        this.createAllFields();
        this.createNeighbourHoods();
        this.addMage(this.fields.get(3), 1);
        this.addKnight(this.fields.get(88), 1);
        this.addKnight(this.fields.get(86), 1);
        this.addKnight(this.fields.get(93), 1);
        this.addArcher(this.fields.get(101), 1);
        this.addArcher(this.fields.get(108), 1);
        this.addMage(this.fields.get(0), 2);
        this.addKnight(this.fields.get(44), 2);
        this.addKnight(this.fields.get(42), 2);
        this.addKnight(this.fields.get(133), 2);
        this.addArcher(this.fields.get(131), 2);
        this.addArcher(this.fields.get(52), 2);

        font = new BitmapFont();

        // Game logic gets its own thread because chooseField blocks while it waits for a pick;
        // render keeps running on the render thread.
        Thread gameLogic = new Thread(new GameLoop());
        gameLogic.start();

    }

    @Override
    public void render() {
        // Highlights are drawn while a selection is active. Once resetTiles is set, the same tiles
        // are switched off before the references are dropped, so the clearing must come before the
        // nulling.
        if (!resetTiles){
            if (active != null) setTileAttribute(active.index, 3, 1);
            if (mRange != null) for (Field f : mRange) setTileAttribute(f.index, 4, 1); // moveRange
            if (aRange != null) for (Field f : aRange) setTileAttribute(f.index, 5, 1); // attackRange
        }else{
            if (active != null) setTileAttribute(active.index, 3, 0);
            if (mRange != null) for (Field f : mRange) setTileAttribute(f.index, 4, 0);
            if (aRange != null) for (Field f : aRange) setTileAttribute(f.index, 5, 0);
            active = null;
            mRange = null;
            aRange = null;
            resetTiles = false;
        }

        super.render();

        modelBatch.begin(cam);
        Gdx.gl.glEnable(GL20.GL_CULL_FACE);
        Gdx.gl.glFrontFace(GL20.GL_CCW);
        Gdx.gl.glCullFace(GL20.GL_BACK);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        modelBatch.render(figures, environment);
        modelBatch.end();

        // draw the HP bars
        batch.begin();
        for (GameFigure gf: figures){
            // The copy is needed because project overwrites the vector with screen coordinates.
            Vector3 pos = gf.field.position.cpy();
            // Project the 3d world space coordinate into a 2d screen coordinate
            cam.project(pos);
            font.draw(batch, String.valueOf(gf.health), pos.x, pos.y);
        }
        batch.end();
    }

    /**
     * Game loop.
     */
    public void gameLoop(){
        System.out.println("Enter game loop");
        // Only gameEnds sets winner, and it does so when a single player remains.
        while((this.winner == null)){

            this.nextRound();
        }
        System.out.println("Player "+this.winner+" has won!");
    }

    /**
     * Players take turns.
     */
    public void nextRound(){
        for (Player player: players){
            System.out.println("Player "+player.playerID+"'s turn");
            player.makeMove();
            // Breaking here also ends the for-each right after a move may have removed a player;
            // with two players, a removal always leaves one.
            if (this.gameEnds()) break;
        }
    }

    /**
     * Game ends boolean.
     * @return the boolean
     */
    public boolean gameEnds(){
        // The last remaining player wins.
        if(this.players.size() == 1) {
            this.winner = this.players.get(0);
            return true;
        }
        return false;
    }
}
